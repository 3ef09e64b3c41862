package com.melvitra.amvautologg.network.models;

/**
 * The user that shares a box with the current user (GroupUserBoxDto.user).
 */
public class SimpleUserDto {
}
