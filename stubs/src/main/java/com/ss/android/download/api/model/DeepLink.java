// Stand-in for the ad-download library's deep-link model (a declaration: nothing in the SDK builds one).
package com.ss.android.download.api.model;

public class DeepLink {
}
