// Stand-in for the label printer SDK: label media names, by printer series.
package com.obvovan.ptouch.sdk;

public class LabelInfo {
    public enum QL700 { W62RB }
}
