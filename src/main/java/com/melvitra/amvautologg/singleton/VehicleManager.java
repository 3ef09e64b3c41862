/*
 * Declares VehicleManager, a class with no fields, constructors or methods of its own.
 */
package com.melvitra.amvautologg.singleton;

public class VehicleManager {
}
