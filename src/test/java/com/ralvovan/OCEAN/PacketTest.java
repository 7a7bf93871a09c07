/*
 * Plain JUnit tests of Packet: reading fields back, the defaults for missing or non-numeric ones,
 * and its two text forms.
 */
package com.ralvovan.OCEAN;

import org.junit.Test;

import static org.junit.Assert.*;

public class PacketTest {

    @Test
    public void buildsAndReadsKeys() {
        Packet pkt = new Packet(9000);
        pkt.add("CMD", 22);
        pkt.add("VALUE", "on");

        assertEquals(9000, pkt.Gbn());
        assertEquals(22, pkt.getV("CMD"), 0);
        assertEquals("on", pkt.get("VALUE"));
        assertEquals("", pkt.get("URL"));
        assertEquals(0, pkt.getV("URL"), 0);
        assertEquals(0, pkt.getV("VALUE"), 0);

        // A packet parsed from text without the closing </PKT> takes no added field.
        Packet open = new Packet("<PKT><GBN>1</GBN>");
        open.add("CMD", 1);
        assertEquals("", open.get("CMD"));
    }

    @Test
    public void rendersForTheWireAndForJs() {
        Packet pkt = new Packet("<PKT><TIT>a\\b 'c' \"d\"\r\n\u2028\u2029</TIT></PKT>");

        // The wire form appends CRLF and a NUL; the JS form escapes backslash, both quotes, CR,
        // LF, U+2028 and U+2029.
        assertEquals("<PKT><TIT>a\\b 'c' \"d\"\r\n\u2028\u2029</TIT></PKT>\r\n\0", pkt.toString());
        assertEquals("<PKT><TIT>a\\\\b \\'c\\' \\\"d\\\"\\r\\n\\u2028\\u2029</TIT></PKT>", pkt.toJS());
    }
}
