/*
 * Stores one customer id per row in the ActiveAndroid table named Badge.
 */
package cn.ke51.manager.modules.main.dao;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Badge")
public class Badge extends Model {
    @Column(name = "CustomerId")
    public String customer_id;
}
