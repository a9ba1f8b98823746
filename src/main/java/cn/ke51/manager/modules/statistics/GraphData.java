/*
 * A plain holder for a float series, a boxed Float total that may be null, and an int maximum.
 */
package cn.ke51.manager.modules.statistics;

public class GraphData {
    public float[] datas;
    public Float total;
    public int max;
}
