package com.dorroto.sdk.amberadsdk.manager;

/**
 * Runs a chain of banner controllers; handed to the outer listener when the chain begins.
 */
public interface IAmberBannerManager {
    void loadAd();
}
