package cn.ke51.manager.widget;

/**
 * One column of SortView: its label and whether it is the selected sort.
 */
public class SortEntity {

    private String name;
    private boolean isSelected;

    public SortEntity(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
