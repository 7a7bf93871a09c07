/*
 * Keeps a packet as an XML-like string rooted at <PKT> and reads and extends it by plain string
 * search, not a parser. New elements go just before the last </PKT>. get returns the text between
 * the first matching open and close tags, or an empty string. toJS escapes the text for a
 * single-quoted JavaScript argument.
 */
package com.ralvovan.OCEAN;

public class Packet {
    private String m_xml = "";

    public Packet(int gbn) {
        m_xml = "<PKT><GBN>" + gbn + "</GBN></PKT>";
    }

    public Packet(String xml) {
        m_xml = xml;
    }

    public String toString() {
        return m_xml + "\r\n" + "\0";
    }

    // key - value쌍추가
    public void add(String nm, Object v) {
        // Does nothing when there is no </PKT>. Example: add("CMD", 3) on <PKT><GBN>1</GBN></PKT>
        // gives <PKT><GBN>1</GBN><CMD>3</CMD></PKT>.
        String nn = "<" + nm + ">" + v.toString() + "</" + nm + ">";
        int idx = m_xml.lastIndexOf("</PKT>");

        if (idx != -1)
            m_xml = m_xml.substring(0, idx) + nn + "</PKT>";
    }

    // key에 해당하는 값 리턴
    public String get(String nm) {
        int idx = m_xml.indexOf("<" + nm + ">");

        if (idx != -1) {
            idx = m_xml.indexOf(">", idx + 1);
            int edx = m_xml.indexOf("</" + nm + ">", idx + 1);

            if (edx != -1) {
                return m_xml.substring(idx + 1, edx);
            }
        }

        return "";
    }

    /**
     * Missing or non-numeric values become 0, so GBN and CMD lookups fall back to 0 instead of
     * throwing.
     */
    public double getV(String nm) {
        double d = 0;
        String v = get(nm);

        try {
            d = Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
        }

        return d;
    }

    // '<GBN>' 번호 리턴
    public int Gbn() {
        return (int) getV("GBN");
    }

    public String toJS() {
        return m_xml.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n")
                .replace(String.valueOf((char) 0x2028), "\\u2028").replace(String.valueOf((char) 0x2029), "\\u2029")
                .replace("'", "\\'").replace("\"", "\\\"");
    }
}
