package com.mivorio.dev466877.app1026234.ads;

/**
 * Stand-in for the ad network's ad kinds (see AdLoader): the one kind the app asks for.
 */
public enum AdType {
    CONTENT
}
