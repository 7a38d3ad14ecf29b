package com.bzsuper.sdk;

/** Stand-in for the aggregator SDK: a plug-in's configuration, of which MaiyouSDK reads nothing. */
public class SDKParams {
}
