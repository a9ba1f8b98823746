/*
 * Stores item names; MoreSelection shows a row's badge when a row here has that row's name.
 */
package cn.ke51.manager.modules.main.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class NewBadge extends Model {
    @Column(name = "Name")
    public String name;
}
