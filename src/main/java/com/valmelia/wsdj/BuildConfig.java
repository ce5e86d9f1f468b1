package com.valmelia.wsdj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
