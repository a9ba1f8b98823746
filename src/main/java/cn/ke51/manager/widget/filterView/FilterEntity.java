package cn.ke51.manager.widget.filterView;

/**
 * One choice in a FilterView list: the text shown (key), the value it stands for, and whether it
 * is the selected choice.
 */
public class FilterEntity {

    private String key;
    private int value;
    private boolean selected;

    public FilterEntity(String key, int value) {
        this(key, value, false);
    }

    public FilterEntity(String key, int value, boolean selected) {
        this.key = key;
        this.value = value;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
