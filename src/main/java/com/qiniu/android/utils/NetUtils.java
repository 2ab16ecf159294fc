package com.qiniu.android.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetUtils {
    
    /**
     * Returns each address as text; an unresolvable domain gives an empty array, never null.
     */
    public static String[] resolveAllAddresses ( String domain ) {
        InetAddress[] addresses ;
        try {
            addresses = InetAddress.getAllByName( domain ) ;
        } catch (UnknownHostException e) {
            e.printStackTrace() ;
            return new String[0] ;
        }
        String[] results = new String[addresses.length] ;
        for ( int i = 0 ; i < results.length ; i++ ) {
            results[i] = addresses[i].getHostAddress() ;
        }
        return results ;
    }

    /**
     * Returns null when the domain resolves to nothing.
     */
    public static String resolveFirstAddress( String domain ) {
        String[] addresses = resolveAllAddresses( domain ) ;
        if ( addresses == null || addresses.length == 0 ) {
            return null ;
        } else {
            return addresses[0] ;
        }
    }

    /**
     * Joins all addresses with ";", e.g. two addresses give "a;b"; an unresolvable domain gives
     * "".
     */
    public static String resolveAddressList( String domain ) {
        String[] addresses = resolveAllAddresses( domain ) ;
        return StringUtils.join( addresses, ";" ) ;
    }
}
