/*
 * Holds fixed tracking event names and their property labels as string constants, nested so
 * callers reference one shared spelling.
 */
package com.melvitra.amvautologg.tracking

object TrackingConstants {
    object Events {
        @JvmStatic
        val TripAssigned = "Trip assigned"
        @JvmStatic
        val TripConnected = "Trip connected"

        @JvmStatic
        val HotspotCreated = "Hotspot created"

        object Properties {
            @JvmStatic
            val TimeToAssign = "Time to assign (ms)"
            @JvmStatic
            val NumberOfSubtrips = "Number of subtrips"
        }
    }
}
