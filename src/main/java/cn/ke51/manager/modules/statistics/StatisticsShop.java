package cn.ke51.manager.modules.statistics;

/**
 * One row of the shop list under the chart: a shop's total for the chosen range and its share
 * of the highest total, in percent.
 */
public class StatisticsShop {

    private String name;
    private float total;
    private int percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
