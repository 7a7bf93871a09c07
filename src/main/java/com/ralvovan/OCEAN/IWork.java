/*
 * Lets code call a page's JavaScript or act on a URL or packet.
 */
package com.ralvovan.OCEAN;

public interface IWork {
    void JSCallback(String callback, String parameter);
    void openURL(String url, Packet pkt);
}
