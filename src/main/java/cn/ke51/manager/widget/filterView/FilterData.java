/*
 * Holds the choices a FilterView lists; the setter turns null into an empty list, so getSorts
 * never returns null.
 */
package cn.ke51.manager.widget.filterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices a FilterView offers.
 */
public class FilterData {

    private List<FilterEntity> sorts = new ArrayList<>();

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts == null ? new ArrayList<FilterEntity>() : sorts;
    }
}
