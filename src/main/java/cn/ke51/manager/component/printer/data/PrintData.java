/*
 * Builds the raw byte payloads for receipt printers in two paper widths. Each public method
 * creates its own PrinterWriter58mm or PrinterWriter80mm, sends alignment, emphasis, font and line
 * commands in order, writes the text rows, ends with a partial paper cut and returns the writer's
 * collected bytes. Product tables go through a TextFormatUtil: addLineElement calls fill one row,
 * and endLine returns the row text that is passed to print. The methods come in 58/80 pairs for a
 * dinner front ticket, a kitchen ticket, a statement slip, a delivery order, a collection receipt
 * and a ticket built from a server print bean. Calls share no state, and every method is static
 * synchronized, so calls run one at a time on the class lock. An IOException yields null, and the
 * kitchen methods also return null when no dish qualifies.
 */
package cn.ke51.manager.component.printer.data;

import android.text.TextUtils;

import cn.ke51.manager.component.printer.PrinterWriter58mm;
import cn.ke51.manager.component.printer.PrinterWriter80mm;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.modules.order.bean.NewOrderDetailData;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.ProductCategory;
import cn.ke51.manager.modules.printer.util.TextFormatUtil;
import cn.ke51.manager.utils.StringUtils;

import com.activeandroid.query.Select;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 打印数据
 */

public class PrintData {
    // 餐饮前台
    public synchronized static byte[] getDinnerForeground80(DinnerOrderDetail order, boolean isAdd) {
        // Dinner front ticket on 80 mm paper. It prints the shop name, the table number, a price
        // table of the dishes whose status matches isAdd, a total computed from those rows, the
        // order number, the creation time, optional remarks and an optional QR bitmap. Only
        // IOException is caught. A price or quantity that Float.valueOf cannot parse throws
        // NumberFormatException out to the caller.
        try {
            PrinterWriter80mm printer80 = new PrinterWriter80mm();
            printer80.setAlignCenter();
            printer80.setEmphasizedOn();
            printer80.setFontSize(1);
            // The shop name uses font size 1 with emphasis on. Both are switched back right after
            // it, because the writer's settings stay in effect until changed and the body rows
            // need the normal style.
            printer80.print(order.getShop().getName());
            printer80.printLineFeed();
            printer80.setFontSize(0);
            printer80.setEmphasizedOff();
            printer80.printLineFeed();
            printer80.setAlignLeft();
            // Line height 80 applies to all body text. It stays in force until the QR branch
            // changes it to 0.
            printer80.setLineHeight(80);
            printer80.print("桌位号：" + order.getOrder().getTable_no());
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            TextFormatUtil format = new TextFormatUtil();
            // The 80 mm formatter gets a 48-byte row width. The weights 6, 2, 2 and 2 add up to
            // 12, so the name column gets half the weight and each numeric column a sixth. Product
            // rows reuse the same weights so they line up under this header.
            format.setLineByteSize(48);
            format.addLineElement("品名", 6);
            format.addLineElement("单价", 2);
            format.addLineElement("数量", 2);
            format.addLineElement("小计", 2);
            // This one formatter instance is reused for every product row that follows the header.
            printer80.print(format.endLine());
            List<DinnerOrderDetail.OrderBean.ProlistBean> products = order.getOrder().getProlist();
            // The total is summed from the rows actually printed, not read from the order, so it
            // covers only the dishes that pass the status filter.
            float totalMoney = 0;
            // The ##0.00 pattern always shows two decimals and at least one integer digit, with no
            // grouping. For example, 0.5 prints as "0.50" and 1234.5 as "1234.50".
            DecimalFormat df = new DecimalFormat("##0.00");
            // A null or empty list skips the loop, which leaves the header row alone and a total
            // of 0.00.
            if (products != null && products.size() > 0) {
                for (DinnerOrderDetail.OrderBean.ProlistBean product : products) {
                    String status = isAdd ? "未下厨" : "已下厨";
                    // isAdd true keeps dishes with status "未下厨" and false keeps "已下厨". Because
                    // equals is called on the constant, a product with a null status is skipped
                    // rather than causing an exception.
                    if (status.equals(product.getStatus())) {
                        // The subtotal is price times quantity in float. For example, price "12.5"
                        // and num "2" give 25.0, printed as "25.00" beside "×2". The running total
                        // adds the unrounded floats and is rounded only when it is printed.
                        Float decimal = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
                        format.addLineElement(product.getName(), 6);
                        format.addLineElement(product.getPrice(), 2);
                        format.addLineElement("×" + product.getNum(), 2);
                        format.addLineElement(df.format(decimal), 2);
                        printer80.print(format.endLine());
                        totalMoney += decimal;
                    }
                }
            }
            printer80.printLine();
            printer80.printLineFeed();
            // An order with no matching dishes prints "0.00" here. Three spaces are appended after
            // the amount on this 80 mm ticket, while the 58 mm version appends nothing.
            printer80.printInOneLine("合计：", df.format(totalMoney) + "   ", 0);
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            printer80.print("订单号：" + order.getOrder().getNo());
            printer80.printLineFeed();
            printer80.print("下单时间：" + order.getOrder().getCreate_time());
            printer80.printLineFeed();
            // The remark line, label included, is written only when StringUtils.isEmpty reports
            // the remarks as non-empty.
            if (!StringUtils.isEmpty(order.getOrder().getRemarks())) {
                printer80.print("备注：" + order.getOrder().getRemarks());
                printer80.printLineFeed();
            }
            // getPrint() is dereferenced unconditionally, so it must be non-null. Only a null
            // bitmap skips the QR block.
            if (order.getPrint().getQr_bitmap() != null) {
                // Line height drops from 80 to 0 and alignment switches to center before the
                // bitmap and its caption are written.
                printer80.setLineHeight(0);
                printer80.setAlignCenter();
                printer80.printBitmap(order.getPrint().getQr_bitmap());
                printer80.print("扫一扫，查看订单");
            }
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.feedPaperCutPartial();
            // getData returns every command and text byte written since this local writer was
            // created, so each call yields an independent payload.
            return printer80.getData();
        } catch (IOException e) {
            // An IOException from any write abandons the whole ticket, and the method returns null
            // rather than a partial payload.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 58 mm counterpart of the front ticket. It has the same sections and status filter, but the
     * header goes through printTitle after two leading feeds, the formatter keeps its default
     * width and no line height is set.
     */
    public synchronized static byte[] getDinnerForeground58(DinnerOrderDetail order, boolean isAdd) {
        try {
            PrinterWriter58mm printer58  = new PrinterWriter58mm();
            // Two feeds come before the header here, while the 80 mm front ticket starts directly
            // with the shop name.
            printer58.printLineFeed();
            printer58.printLineFeed();
            // 店铺
            printer58.setAlignCenter();
            printer58.setEmphasizedOn();
            printer58.setFontSize(1);
            printer58.printTitle(order.getShop().getName(), 0);
            printer58.setAlignLeft(); //靠左打印
            printer58.printLineFeed();
            printer58.setFontSize(0);
            printer58.setEmphasizedOff();
            printer58.printLineFeed();
            printer58.setAlignLeft();
            printer58.print("桌位号：" + order.getOrder().getTable_no());
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            // With no setLineByteSize call, rows use TextFormatUtil's default width, but the
            // 6/2/2/2 weights match the 80 mm layout.
            TextFormatUtil format58 = new TextFormatUtil();
            format58.addLineElement("品名", 6);
            format58.addLineElement("单价", 2);
            format58.addLineElement("数量", 2);
            format58.addLineElement("小计", 2);
            printer58.print(format58.endLine());
            float totalMoney = 0;
            DecimalFormat df = new DecimalFormat("##0.00");
            List<DinnerOrderDetail.OrderBean.ProlistBean> products = order.getOrder().getProlist();
            if (products != null && products.size() > 0) {
                for (DinnerOrderDetail.OrderBean.ProlistBean product : products) {
                    // The same isAdd rule applies here. A product whose status is neither of the
                    // two strings never appears on either the add-on ticket or the full ticket.
                    String status = isAdd ? "未下厨" : "已下厨";
                    if (status.equals(product.getStatus())) {
                        Float decimal = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
                        format58.addLineElement(product.getName(), 6);
                        format58.addLineElement(product.getPrice(), 2);
                        format58.addLineElement("×" + product.getNum(), 2);
                        format58.addLineElement(df.format(decimal), 2);
                        printer58.print(format58.endLine());
                        totalMoney += decimal;
                    }
                }
            }
            printer58.printLine();
            printer58.printLineFeed();
            // The total is the float sum of the filtered rows. For example, rows of 25.00 and 8.50
            // print "33.50".
            printer58.printInOneLine("合计：", df.format(totalMoney) + "", 0);
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            printer58.print("订单号：" + order.getOrder().getNo());
            printer58.printLineFeed();
            printer58.print("下单时间：" + order.getOrder().getCreate_time());
            printer58.printLineFeed();
            if (!StringUtils.isEmpty(order.getOrder().getRemarks())) {
                printer58.print("备注：" + order.getOrder().getRemarks());
                printer58.printLineFeed();
            }
            // As on 80 mm, getPrint() must be non-null, because the bitmap check reads it even
            // when no QR is printed.
            if (order.getPrint().getQr_bitmap() != null) {
                printer58.setAlignCenter();
                printer58.printBitmap(order.getPrint().getQr_bitmap());
                printer58.print("扫一扫，查看订单");
            }
            printer58.printLineFeed();
            printer58.printLineFeed();
            printer58.feedPaperCutPartial();
            return printer58.getData();
        } catch (IOException e) {
            // This handler returns null without printing the stack trace, so a failure here
            // produces no log output.
            return null;
        }
    }

    // 餐饮后厨
    public synchronized static byte[] getDinnerBackground80(DinnerOrderDetail order, Printer printer) {
        // Kitchen ticket on 80 mm. It prints the table number, then one name-×-quantity row per
        // dish that is still "未下厨" and, for a printer limited to part of the menu, belongs to one
        // of its categories, then the order time and remarks. It prints no shop header, prices or
        // total. A null result means either an IOException or that no dish qualified.
        try {
            PrinterWriter80mm printer80 = new PrinterWriter80mm();
            // Font size 8 is used for the whole kitchen ticket, unlike the 0 and 1 used on
            // customer tickets.
            printer80.setFontSize(8);
            printer80.setEmphasizedOff();
            printer80.setAlignLeft();
            printer80.setLineHeight(80);
            printer80.print("桌位号：" + order.getOrder().getTable_no());
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            TextFormatUtil format = new TextFormatUtil();
            // Rows use the weights 10, 1 and 1, which give the dish name ten twelfths of the
            // weight and put the × sign and the quantity in narrow columns. No header row is
            // printed.
            format.setLineByteSize(48);
            List<DinnerOrderDetail.OrderBean.ProlistBean> products = order.getOrder().getProlist();
            // isPrint records whether at least one dish row was written. It decides between
            // returning the ticket and returning null.
            boolean isPrint = false;
            if (products != null && products.size() > 0) {
                for (DinnerOrderDetail.OrderBean.ProlistBean product : products) {
                    // 判断菜品是否需要打印
                    if (printer.getPrint_area() == PrinterConstants.PrintArea.PART) {
                        List<ProductCategory> datas = new Select().from(ProductCategory.class).where("PrinterId=?", printer.getId()).execute();
                        boolean flag = false;
                        for (ProductCategory productCategory : datas) {
                            if (product.getCategory_id().equals(productCategory.getCategory_id())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            // 不属于此打印机指定的分类
                            continue;
                        }
                    }
                    // 检查是否需要打印
                    String status = "未下厨";
                    // Only dishes still marked "未下厨" reach the kitchen. There is no isAdd choice
                    // here, so dishes already marked "已下厨" are never reprinted.
                    if (status.equals(product.getStatus())) {
                        format.addLineElement(product.getName(), 10);
                        format.addLineElement("×", 1);
                        format.addLineElement(product.getNum(), 1);
                        printer80.print(format.endLine());
                        isPrint = true;
                    }
                }
            }
            // The footer and cut are written only when a row was printed. Otherwise the buffer
            // that already holds the table number is dropped and null is returned.
            if (isPrint) {
                printer80.printLine();
                printer80.printLineFeed();
                printer80.print("下单时间：" + order.getOrder().getCreate_time());
                printer80.printLineFeed();
                if (!StringUtils.isEmpty(order.getOrder().getRemarks())) {
                    printer80.print("备注：" + order.getOrder().getRemarks());
                    printer80.printLineFeed();
                }
                printer80.printLineFeed();
                printer80.printLineFeed();
                printer80.feedPaperCutPartial();
                return printer80.getData();
            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 58 mm kitchen ticket with the same category and status filters and the same null rule as the
     * 80 mm one. Line height and formatter width are left at their defaults.
     */
    public synchronized static byte[] getDinnerBackground58(DinnerOrderDetail order, Printer printer) {
        try {
            PrinterWriter58mm printer58 = new PrinterWriter58mm();
            printer58.setFontSize(8);
            printer58.setEmphasizedOff();
            printer58.setAlignLeft();
            printer58.print("桌位号：" + order.getOrder().getTable_no());
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            TextFormatUtil format = new TextFormatUtil();
            List<DinnerOrderDetail.OrderBean.ProlistBean> products = order.getOrder().getProlist();
            boolean isPrint = false;
            if (products != null && products.size() > 0) {
                for (DinnerOrderDetail.OrderBean.ProlistBean product : products) {
                    // 判断菜品是否需要打印
                    if (printer.getPrint_area() == PrinterConstants.PrintArea.PART) {
                        // The same category filter applies: a dish prints only if its category id
                        // matches a ProductCategory row stored under this printer's id.
                        List<ProductCategory> datas = new Select().from(ProductCategory.class).where("PrinterId=?", printer.getId()).execute();
                        boolean flag = false;
                        for (ProductCategory productCategory : datas) {
                            if (product.getCategory_id().equals(productCategory.getCategory_id())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            // 不属于此打印机指定的分类
                            continue;
                        }
                    }
                    // 检查是否需要打印
                    String status = "未下厨";
                    if (status.equals(product.getStatus())) {
                        format.addLineElement(product.getName(), 10);
                        format.addLineElement("×", 1);
                        format.addLineElement(product.getNum(), 1);
                        printer58.print(format.endLine());
                        isPrint = true;
                    }
                }
            }
            // Reaching the else branch means no dish for this printer passed both the category and
            // the status filter.
            if (isPrint) {
                printer58.printLine();
                printer58.printLineFeed();
                printer58.print("下单时间：" + order.getOrder().getCreate_time());
                printer58.printLineFeed();
                if (!StringUtils.isEmpty(order.getOrder().getRemarks())) {
                    printer58.print("备注：" + order.getOrder().getRemarks());
                    printer58.printLineFeed();
                }
                printer58.printLineFeed();
                printer58.printLineFeed();
                // Four feeds come before the cut on this 58 mm kitchen ticket, compared with two
                // on the 80 mm one.
                printer58.printLineFeed();
                printer58.printLineFeed();
                printer58.feedPaperCutPartial();
                return printer58.getData();
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 订单小票
    public synchronized static byte[] getOrder80(OrderDetailData data) {
        // Delivery order receipt on 80 mm. It prints the shop title, the creation time, a price
        // table of every product with no status filter, optional fee and discount lines, the
        // order's own price as the total, the order number, the payment method, an optional
        // preorder time, the customer phone, address and optional remark, and a "***普通订单***"
        // banner. Because the total comes from the order, it need not equal the sum of the printed
        // rows.
        try {
            PrinterWriter80mm printer80 = new PrinterWriter80mm();
            // 店铺
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.setAlignCenter();
            printer80.setEmphasizedOn();
            printer80.setFontSize(1);
            printer80.printTitle(data.getShop().getName(), 1);
            printer80.printLineFeed();
            printer80.setFontSize(0);
            printer80.setEmphasizedOff();
            printer80.printLineFeed();
            // 时间
            printer80.setAlignLeft(); //靠左打印
            // The creation time is printed on its own line with no label.
            printer80.print(data.getOrder().getCreate_time());
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            // 商品
            TextFormatUtil format = new TextFormatUtil();
            format.setLineByteSize(48);
            format.addLineElement("商品名称", 6);
            format.addLineElement("单价", 2);
            format.addLineElement("数量", 2);
            format.addLineElement("小计", 2);
            printer80.print(format.endLine());
            List<OrderDetailData.OrderBean.ProlistBean> datas = data.getOrder().getProlist();
            if (datas != null && datas.size() > 0) {
                for (OrderDetailData.OrderBean.ProlistBean product : datas) {
                    // A new DecimalFormat is created for each row, and its output is the same as a
                    // shared one's. For example, price "3" and num "4" give "12.00".
                    DecimalFormat df = new DecimalFormat("##0.00");
                    float price = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
                    String total = df.format(price);
                    format.addLineElement(product.getName(), 6);
                    format.addLineElement(product.getPrice(), 2);
                    format.addLineElement("×" + product.getNum(), 2);
                    format.addLineElement(total, 2);
                    printer80.print(format.endLine());
                }
            }
            printer80.printLine();
            printer80.printLineFeed();
            // 有费用明细时，明细后再打一条分隔线
            boolean needSpace = false;
            // 配送费 0.00元
            if (!StringUtils.isEmpty(data.getOrder().getDelivery_price()) && !data.getOrder().getDelivery_price().equals("0")) {
                // The delivery fee prints only when the string is non-empty and not exactly "0".
                // The test compares strings, so "5" prints and "0" is skipped.
                printer80.printInOneLine("配送费：", data.getOrder().getDelivery_price(), 0);
                printer80.printLineFeed();
                needSpace = true;
            }
            // 积分抵扣
            if (data.getOrder().getScore_discount_price() != 0) {
                // The score discount is numeric and compared with 0. It is turned into text with +
                // "", so its printed form follows Java's string conversion of that type.
                printer80.printInOneLine("积分抵扣：", data.getOrder().getScore_discount_price() + "", 0);
                printer80.printLineFeed();
                needSpace = true;
            }
            // 优惠券抵扣
            if (!StringUtils.isEmpty(data.getOrder().getCoupon_price()) && !data.getOrder().getCoupon_price().equals("0")) {
                // The coupon deduction uses the same non-empty, not-"0" string test as the
                // delivery fee.
                printer80.printInOneLine("优惠券抵扣：", data.getOrder().getCoupon_price(), 0);
                printer80.printLineFeed();
                needSpace = true;
            }
            // Any of the three lines above sets needSpace. The extra separator therefore appears
            // once, and only when at least one fee or discount line was printed.
            if (needSpace) {
                printer80.printLine();
                printer80.printLineFeed();
            }
            // 合计
            printer80.printInOneLine("合计：", data.getOrder().getPrice(), 0);
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            // 其它信息
            printer80.print("订单号：" + data.getOrder().getNo());
            printer80.printLineFeed();
            // The payment method is printed unconditionally. Through string concatenation, a null
            // value appears as the text "null".
            printer80.print("支付方式：" + data.getOrder().getPay_method());
            printer80.printLineFeed();
            // The preorder time line, label included, appears only when that field is non-empty.
            if (!StringUtils.isEmpty(data.getOrder().getPreorder_time())) {
                printer80.print("预定时间：" + data.getOrder().getPreorder_time());
                printer80.printLineFeed();
            }
            printer80.printLine();
            printer80.printLineFeed();
            // The phone and address are always printed here, whereas the collection receipts hide
            // an empty phone.
            printer80.print("客户电话：" + data.getOrder().getCustomer_tel());
            printer80.printLineFeed();
            printer80.print("客户地址：" + data.getOrder().getCustomer_address());
            printer80.printLineFeed();
            if (!StringUtils.isEmpty(data.getOrder().getCustomer_remark())){
                printer80.print("备注：" + data.getOrder().getCustomer_remark());
                printer80.printLineFeed();
            }
            // The banner uses font 1 with emphasis, and both are switched back before the final
            // feeds and cut.
            printer80.printLine();
            printer80.setEmphasizedOn();
            printer80.setFontSize(1);
            printer80.print("***普通订单***");
            printer80.setFontSize(0);
            printer80.setEmphasizedOff();
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.feedPaperCutPartial();
            return printer80.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 58 mm version of the delivery receipt with the same sections, fee rules and order-price
     * total. It prints two feeds before the title and uses the formatter's default row width.
     */
    public synchronized static byte[] getOrder58(OrderDetailData data) {
        try {
            PrinterWriter58mm printer58 = new PrinterWriter58mm();
            printer58.printLineFeed();
            printer58.printLineFeed();
            // 店铺
            printer58.setAlignCenter();
            printer58.setEmphasizedOn();
            printer58.setFontSize(1);
            printer58.printTitle(data.getShop().getName(), 0);
            printer58.printLineFeed();
            printer58.setFontSize(0);
            printer58.setEmphasizedOff();
            printer58.printLineFeed();
            // 时间
            printer58.setAlignLeft(); //靠左打印
            printer58.print(data.getOrder().getCreate_time());
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            // 商品
            TextFormatUtil format58 = new TextFormatUtil();
            format58.addLineElement("商品名称", 6);
            format58.addLineElement("单价", 2);
            format58.addLineElement("数量", 2);
            format58.addLineElement("小计", 2);
            printer58.print(format58.endLine());
            List<OrderDetailData.OrderBean.ProlistBean> products = data.getOrder().getProlist();
            if (products != null && products.size() > 0) {
                for (OrderDetailData.OrderBean.ProlistBean product : products) {
                    float price = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
                    // Each row builds its own DecimalFormat inline, and the output matches the 80
                    // mm rows.
                    String total = new DecimalFormat("##0.00").format(price);
                    format58.addLineElement(product.getName(), 6);
                    format58.addLineElement(product.getPrice(), 2);
                    format58.addLineElement("×" + product.getNum(), 2);
                    format58.addLineElement(total, 2);
                    printer58.print(format58.endLine());
                }
            }
            printer58.printLine();
            printer58.printLineFeed();
            boolean needSpace = false;
            // 配送费 0.00元
            if (!StringUtils.isEmpty(data.getOrder().getDelivery_price()) && !data.getOrder().getDelivery_price().equals("0")) {
                printer58.printInOneLine("配送费：", data.getOrder().getDelivery_price(), 0);
                printer58.printLineFeed();
                needSpace = true;
            }
            // 积分抵扣
            if (data.getOrder().getScore_discount_price() != 0) {
                printer58.printInOneLine("积分抵扣：", data.getOrder().getScore_discount_price() + "", 0);
                printer58.printLineFeed();
                needSpace = true;
            }
            // 优惠券抵扣
            if (!StringUtils.isEmpty(data.getOrder().getCoupon_price()) && !data.getOrder().getCoupon_price().equals("0")) {
                printer58.printInOneLine("优惠券抵扣：", data.getOrder().getCoupon_price(), 0);
                printer58.printLineFeed();
                needSpace = true;
            }
            if (needSpace) {
                printer58.printLine();
                printer58.printLineFeed();
            }
            // 合计
            printer58.printInOneLine("合计：", data.getOrder().getPrice(), 0);
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            // 其它信息
            printer58.print("订单号：" + data.getOrder().getNo());
            printer58.printLineFeed();
            printer58.print("支付方式：" + data.getOrder().getPay_method());
            printer58.printLineFeed();
            if (!StringUtils.isEmpty(data.getOrder().getPreorder_time())) {
                printer58.print("预定时间：" + data.getOrder().getPreorder_time());
                printer58.printLineFeed();
            }
            printer58.printLine();
            printer58.printLineFeed();
            printer58.print("客户电话：" + data.getOrder().getCustomer_tel());
            printer58.printLineFeed();
            printer58.print("客户地址：" + data.getOrder().getCustomer_address());
            printer58.printLineFeed();
            if (!StringUtils.isEmpty(data.getOrder().getCustomer_remark())){
                printer58.print("备注：" + data.getOrder().getCustomer_remark());
                printer58.printLineFeed();
            }
            printer58.printLine(); // 订单类型
            printer58.setEmphasizedOn();
            printer58.setFontSize(1);
            printer58.print("***普通订单***");
            printer58.setFontSize(0);
            printer58.setEmphasizedOff();
            printer58.printLineFeed();
            printer58.printLineFeed();
            printer58.feedPaperCutPartial();
            return printer58.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collection receipt on 80 mm, a text summary with no product table. It prints the amount
     * before discounts, the order number, the time, the payment method, the customer and an
     * optional phone, then the amount collected, any discount lines, an optional refund block and
     * a "***收款订单***" banner.
     */
    public synchronized static byte[] getScanSwipe80(OrderDetailData data) {
        try {
            PrinterWriter80mm printer80 = new PrinterWriter80mm();
            // 店铺
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.setAlignCenter();
            printer80.setEmphasizedOn();
            printer80.setFontSize(1);
            printer80.printTitle(data.getShop().getName(), 1);
            printer80.printLineFeed();
            printer80.setFontSize(0);
            printer80.setEmphasizedOff();
            printer80.printLineFeed();
            // Line height 80 is set for the body and is not changed again before the end of the
            // receipt.
            printer80.setLineHeight(80);
            printer80.setAlignLeft(); //靠左打印
            printer80.printLineFeed();
            // The original price is printed as the transaction amount, and getPrice() later as the
            // amount actually received. Both are printed as given with "元" appended and no numeric
            // formatting.
            printer80.print("交易金额：" + data.getOrder().getOriginal_price() + "元");
            printer80.printLineFeed();
            printer80.print("订单编号：" + data.getOrder().getNo());
            printer80.printLineFeed();
            printer80.print("下单时间：" + data.getOrder().getCreate_time());
            printer80.printLineFeed();
            printer80.print("支付方式：" + data.getOrder().getPay_method());
            printer80.printLineFeed();
            printer80.print("客户名称：" + data.getOrder().getCustomer_name());
            printer80.printLineFeed();
            if (!StringUtils.isEmpty(data.getOrder().getCustomer_tel())) {
                printer80.print("联系方式：" + data.getOrder().getCustomer_tel());
                printer80.printLineFeed();
            }
            printer80.print("实际收款：" + data.getOrder().getPrice() + "元");
            printer80.printLineFeed();
            // The random, member and bonus discounts each print only when non-empty and not
            // exactly "0.00". TextUtils.isEmpty treats both null and "" as empty, so a null field
            // is skipped.
            if (!TextUtils.isEmpty(data.getOrder().getRandom_discount()) && !data.getOrder().getRandom_discount().equals("0.00")) {
                printer80.print("随机立减：" + data.getOrder().getRandom_discount() + "元");
                printer80.printLineFeed();
            }
            if (!TextUtils.isEmpty(data.getOrder().getDiscount_price()) && !data.getOrder().getDiscount_price().equals("0.00")) {
                printer80.print("会员折扣：" + data.getOrder().getDiscount_price() + "元");
                printer80.printLineFeed();
            }
            if (!TextUtils.isEmpty(data.getOrder().getBonus_price()) && !data.getOrder().getBonus_price().equals("0.00")) {
                printer80.print("积分抵扣：" + data.getOrder().getBonus_price() + "元");
                printer80.printLineFeed();
            }
            // The coupon line depends on the coupon name. When a name is present, the coupon price
            // follows it, for example a price "5" gives the name then ":5元". With no name, the
            // coupon price is not printed at all.
            if (!TextUtils.isEmpty(data.getOrder().getCoupon_name())) {
                printer80.print(data.getOrder().getCoupon_name() + ":" + data.getOrder().getCoupon_price() + "元");
                printer80.printLineFeed();
            }
            printer80.printLine();
            // getPay_status() must be non-null, since equals is called on it. Only the exact text
            // "已退款" adds the refund block with the amount, refund number and time, closed by
            // another separator.
            if (data.getOrder().getPay_status().equals("已退款")) {
                printer80.print("退款详情：");
                printer80.printLineFeed();
                printer80.print("退款金额（含费率）：" + data.getOrder().getRefund_price() + "元");
                printer80.printLineFeed();
                printer80.print("退款单号：" + data.getOrder().getRefund_no());
                printer80.printLineFeed();
                printer80.print("退款时间：" + data.getOrder().getRefund_time());
                printer80.printLineFeed();
                printer80.printLine();
            }
            printer80.setAlignCenter();
            printer80.setEmphasizedOn();
            printer80.setFontSize(1);
            // The banner goes through printTitle with argument 1, the same value used for the 80
            // mm shop title.
            printer80.printTitle("***收款订单***", 1);
            printer80.setFontSize(0);
            printer80.setEmphasizedOff();
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.feedPaperCutPartial();
            return printer80.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 58 mm collection receipt with the same fields, conditions and refund block as the 80 mm one.
     * It does not set line height and passes 0 to printTitle.
     */
    public synchronized static byte[] getScanSwipe58(OrderDetailData data) {
        try {
            PrinterWriter58mm printer58 = new PrinterWriter58mm();
            // 店铺
            printer58.printLineFeed();
            printer58.printLineFeed();
            printer58.setAlignCenter();
            printer58.setEmphasizedOn();
            printer58.setFontSize(1);
            printer58.printTitle(data.getShop().getName(), 0);
            printer58.printLineFeed();
            printer58.setFontSize(0);
            printer58.setEmphasizedOff();
            printer58.printLineFeed();
            printer58.setAlignLeft(); //靠左打印
            printer58.print("交易金额：" + data.getOrder().getOriginal_price() + "元");
            printer58.printLineFeed();
            printer58.print("订单编号：" + data.getOrder().getNo());
            printer58.printLineFeed();
            printer58.print("下单时间：" + data.getOrder().getCreate_time());
            printer58.printLineFeed();
            printer58.print("支付方式：" + data.getOrder().getPay_method());
            printer58.printLineFeed();
            printer58.print("客户名称：" + data.getOrder().getCustomer_name());
            printer58.printLineFeed();
            if (!StringUtils.isEmpty(data.getOrder().getCustomer_tel())) {
                printer58.print("联系方式：" + data.getOrder().getCustomer_tel());
                printer58.printLineFeed();
            }
            printer58.print("实际收款：" + data.getOrder().getPrice() + "元");
            printer58.printLineFeed();
            if (!TextUtils.isEmpty(data.getOrder().getRandom_discount()) && !data.getOrder().getRandom_discount().equals("0.00")) {
                printer58.print("随机立减：" + data.getOrder().getRandom_discount() + "元");
                printer58.printLineFeed();
            }
            if (!TextUtils.isEmpty(data.getOrder().getDiscount_price()) && !data.getOrder().getDiscount_price().equals("0.00")) {
                printer58.print("会员折扣：" + data.getOrder().getDiscount_price() + "元");
                printer58.printLineFeed();
            }
            if (!TextUtils.isEmpty(data.getOrder().getBonus_price()) && !data.getOrder().getBonus_price().equals("0.00")) {
                printer58.print("积分抵扣：" + data.getOrder().getBonus_price() + "元");
                printer58.printLineFeed();
            }
            if (!TextUtils.isEmpty(data.getOrder().getCoupon_name())) {
                printer58.print(data.getOrder().getCoupon_name() + ":" + data.getOrder().getCoupon_price() + "元");
                printer58.printLineFeed();
            }
            printer58.printLine();
            // The refund condition is the same as on 80 mm: the exact status "已退款", with a
            // non-null pay status required.
            if (data.getOrder().getPay_status().equals("已退款")) {
                printer58.print("退款详情：");
                printer58.printLineFeed();
                printer58.print("退款金额（含费率）：" + data.getOrder().getRefund_price() + "元");
                printer58.printLineFeed();
                printer58.print("退款单号：" + data.getOrder().getRefund_no());
                printer58.printLineFeed();
                printer58.print("退款时间：" + data.getOrder().getRefund_time());
                printer58.printLineFeed();
                printer58.printLine();
            }
            printer58.setAlignCenter();
            printer58.setEmphasizedOn();
            printer58.setFontSize(1);
            printer58.printTitle("***收款订单***", 0);
            printer58.setFontSize(0);
            printer58.setEmphasizedOff();
            printer58.printLineFeed();
            printer58.printLineFeed();
            printer58.feedPaperCutPartial();
            return printer58.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 结账联
    public synchronized static byte[] getStatementData80(DinnerOrderDetail order) {
        // Statement slip on 80 mm for a dinner order. It prints the "结账联" title, the shop and
        // table, a price table of dishes with status "已下厨" only, the amount received taken from
        // the order price, the order number, the time and the payment method. Row subtotals are
        // printed but never summed.
        try {
            PrinterWriter80mm printer80 = new PrinterWriter80mm();
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.setAlignCenter();
            printer80.setEmphasizedOn();
            printer80.setFontSize(1);
            printer80.printTitle("结账联", 1);
            printer80.printLineFeed();
            printer80.setFontSize(0);
            printer80.setEmphasizedOff();
            printer80.printLineFeed();
            printer80.setAlignLeft();
            printer80.print("店铺：" + order.getShop().getName());
            printer80.printLineFeed();
            printer80.setLineHeight(80);
            printer80.print("桌位号：" + order.getOrder().getTable_no());
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            TextFormatUtil format = new TextFormatUtil();
            format.setLineByteSize(48);
            format.addLineElement("品名", 6);
            format.addLineElement("单价", 2);
            format.addLineElement("数量", 2);
            format.addLineElement("小计", 2);
            printer80.print(format.endLine());
            List<DinnerOrderDetail.OrderBean.ProlistBean> products = order.getOrder().getProlist();
            if (products != null && products.size() > 0) {
                for (DinnerOrderDetail.OrderBean.ProlistBean product : products) {
                    // Only dishes marked "已下厨" are listed. Dishes with any other status are left
                    // off even though the amount line still shows getPrice().
                    String status = "已下厨";
                    if (status.equals(product.getStatus())) {
                        DecimalFormat df = new DecimalFormat("##0.00");
                        Float decimal = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
                        format.addLineElement(product.getName(), 6);
                        format.addLineElement(product.getPrice(), 2);
                        format.addLineElement("×" + product.getNum(), 2);
                        format.addLineElement(df.format(decimal), 2);
                        printer80.print(format.endLine());
                    }
                }
            }
            printer80.printLine();
            printer80.printLineFeed();
            // The amount received is printed exactly as getPrice() returns it, with no
            // DecimalFormat applied.
            printer80.printInOneLine("实收金额：", order.getOrder().getPrice(), 0);
            printer80.printLineFeed();
            printer80.printLine();
            printer80.printLineFeed();
            printer80.print("订单号：" + order.getOrder().getNo());
            printer80.printLineFeed();
            printer80.print("下单时间：" + order.getOrder().getCreate_time());
            printer80.printLineFeed();
            printer80.print("支付方式：" + order.getOrder().getPay_method());
            printer80.printLineFeed();
            printer80.printLineFeed();
            printer80.feedPaperCutPartial();
            return printer80.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 58 mm statement slip with the same status filter and fields. It sets no line height and
     * keeps the formatter's default width.
     */
    public synchronized static byte[] getStatementData58(DinnerOrderDetail order) {
        try {
            PrinterWriter58mm printer58 = new PrinterWriter58mm();
            printer58.printLineFeed();
            printer58.printLineFeed();
            printer58.setAlignCenter();
            printer58.setEmphasizedOn();
            printer58.setFontSize(1);
            printer58.printTitle("结账联", 0);
            printer58.printLineFeed();
            printer58.setFontSize(0);
            printer58.setEmphasizedOff();
            printer58.printLineFeed();
            printer58.setAlignLeft();
            printer58.print("店铺：" + order.getShop().getName());
            printer58.printLineFeed();
            printer58.print("桌位号：" + order.getOrder().getTable_no());
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            TextFormatUtil format58 = new TextFormatUtil();
            format58.addLineElement("品名", 6);
            format58.addLineElement("单价", 2);
            format58.addLineElement("数量", 2);
            format58.addLineElement("小计", 2);
            printer58.print(format58.endLine());
            List<DinnerOrderDetail.OrderBean.ProlistBean> products = order.getOrder().getProlist();
            if (products != null && products.size() > 0) {
                for (DinnerOrderDetail.OrderBean.ProlistBean product : products) {
                    // The cooked-only filter is the same as on the 80 mm slip: any status other
                    // than "已下厨" leaves the dish off.
                    String status = "已下厨";
                    if (status.equals(product.getStatus())) {
                        DecimalFormat df = new DecimalFormat("##0.00");
                        Float decimal = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
                        format58.addLineElement(product.getName(), 6);
                        format58.addLineElement(product.getPrice(), 2);
                        format58.addLineElement("×" + product.getNum(), 2);
                        format58.addLineElement(df.format(decimal), 2);
                        printer58.print(format58.endLine());
                    }
                }
            }
            printer58.printLine();
            printer58.printLineFeed();
            // The amount is the order's price string as given, not a sum of the rows above.
            printer58.printInOneLine("实收金额：", order.getOrder().getPrice(), 0);
            printer58.printLineFeed();
            printer58.printLine();
            printer58.printLineFeed();
            printer58.print("订单号：" + order.getOrder().getNo());
            printer58.printLineFeed();
            printer58.print("下单时间：" + order.getOrder().getCreate_time());
            printer58.printLineFeed();
            printer58.print("支付方式：" + order.getOrder().getPay_method());
            printer58.printLineFeed();
            printer58.printLineFeed();
            printer58.feedPaperCutPartial();
            return printer58.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 新版订单小票
    // 餐饮小票
    public synchronized static byte[] getNewOrder58(NewOrderDetailData.DataBean.PrintBean print, List<NewOrderDetailData.DataBean.ProductListBean> productList) {
        // 58 mm ticket built from a server print bean and product list. Text is mostly printed as
        // supplied, with no prices computed locally. After the title, each section is written only
        // when its field or list has content, so a bean holding only a title yields the title,
        // feeds and a cut. The print argument must be non-null.
        try {
            PrinterWriter58mm printer = new PrinterWriter58mm();
            printer.printLineFeed();
            printer.setAlignCenter();
            printer.setEmphasizedOn();
            printer.setFontSize(1);
            // On 58 mm the title is printed with no emptiness check, while the 80 mm version
            // checks it first.
            printer.printTitle(print.title, 0);
            printer.printLineFeed();
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLineFeed();
            printer.setAlignLeft();
            if (!TextUtils.isEmpty(print.table_name)) {
                printer.print("桌号:" + print.table_name);
                printer.printLineFeed();
            }
            if (!TextUtils.isEmpty(print.no)) {
                printer.print("订单号:" + print.no);
                printer.printLineFeed();
            }
            // finish_time takes priority over create_time. When finish_time is set, only "结账时间" is
            // printed and create_time is ignored. Otherwise create_time is printed as "下单时间".
            if (!TextUtils.isEmpty(print.finish_time)) {
                printer.print("结账时间:" + print.finish_time);
                printer.printLineFeed();
            } else if (!TextUtils.isEmpty(print.create_time)) {
                printer.print("下单时间:" + print.create_time);
                printer.printLineFeed();
            }
            // The separator and header row appear only for a non-empty product list, so a null or
            // empty list produces no table.
            if (productList != null && productList.size() > 0) {
                printer.printLine();
                printer.printLineFeed();
                TextFormatUtil format58 = new TextFormatUtil();
                format58.addLineElement("商品名", 6);
                format58.addLineElement("单价", 2);
                format58.addLineElement("数量", 2);
                format58.addLineElement("小计", 2);
                printer.print(format58.endLine());
                for (NewOrderDetailData.DataBean.ProductListBean product : productList) {
                    // A product with no status is printed. A product with a status is printed
                    // unless it equals "已取消". Both branches write the same four columns, using num
                    // and sum_price as supplied, with no × prefix or local formatting.
                    if (!TextUtils.isEmpty(product.status)) {
                        // 已取消的商品不打印
                        if (!product.status.equals("已取消")) {
                            format58.addLineElement(product.name, 6);
                            format58.addLineElement(product.price, 2);
                            format58.addLineElement(product.num, 2);
                            format58.addLineElement(product.sum_price, 2);
                            printer.print(format58.endLine());
                        }
                    } else {
                        format58.addLineElement(product.name, 6);
                        format58.addLineElement(product.price, 2);
                        format58.addLineElement(product.num, 2);
                        format58.addLineElement(product.sum_price, 2);
                        printer.print(format58.endLine());
                    }
                }
            }

            // Customer lines are free text from the bean, one entry per printed line, preceded by
            // a separator.
            if (print.customer != null && print.customer.size() > 0) {
                printer.printLine();
                printer.printLineFeed();
                for (String c : print.customer) {
                    printer.print(c);
                    printer.printLineFeed();
                }
            }
            // The order amount gets its own separator. The pay_detail lines that follow have none
            // and are printed even when original_price is empty.
            if (!TextUtils.isEmpty(print.original_price)) {
                printer.printLine();
                printer.printLineFeed();
                printer.print("订单金额:" + print.original_price);
                printer.printLineFeed();
            }
            if (print.pay_detail != null && print.pay_detail.size() > 0) {
                for (String c : print.pay_detail) {
                    printer.print(c);
                    printer.printLineFeed();
                }
            }
            // The refund block has a "退款详情" heading and one line per entry, and is printed only
            // when the refund list is non-empty.
            if (print.refund != null && print.refund.size() > 0) {
                printer.printLine();
                printer.printLineFeed();
                printer.print("退款详情");
                printer.printLineFeed();
                for (String c : print.refund) {
                    printer.print(c);
                    printer.printLineFeed();
                }
            }
            printer.printLineFeed();
            printer.printLineFeed();
            printer.feedPaperCutPartial();
            return printer.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 80 mm counterpart with the same section rules. It skips the title and its line feed when
     * title is empty, and it sets a 48-byte row width on the formatter.
     */
    public synchronized static byte[] getNewOrder80(NewOrderDetailData.DataBean.PrintBean print, List<NewOrderDetailData.DataBean.ProductListBean> productList) {
        try {
            PrinterWriter80mm printer = new PrinterWriter80mm();
            printer.printLineFeed();
            printer.setAlignCenter();
            printer.setEmphasizedOn();
            printer.setFontSize(1);
            if (!TextUtils.isEmpty(print.title)) {
                printer.printTitle(print.title, 1);
                printer.printLineFeed();
            }
            printer.setFontSize(0);
            printer.setEmphasizedOff();
            printer.printLineFeed();
            printer.setAlignLeft();
            if (!TextUtils.isEmpty(print.table_name)) {
                printer.print("桌号:" + print.table_name);
                printer.printLineFeed();
            }
            if (!TextUtils.isEmpty(print.no)) {
                printer.print("订单号:" + print.no);
                printer.printLineFeed();
            }
            // The same finish-time-over-create-time choice applies as on 58 mm. The dangling else
            // attaches to the if on the next line.
            if (!TextUtils.isEmpty(print.finish_time)) {
                printer.print("结账时间:" + print.finish_time);
                printer.printLineFeed();
            } else
            if (!TextUtils.isEmpty(print.create_time)) {
                printer.print("下单时间:" + print.create_time);
                printer.printLineFeed();
            }
            if (productList != null && productList.size() > 0) {
                printer.printLine();
                printer.printLineFeed();
                // The formatter named format58 is given 48-byte rows here, matching the other 80
                // mm tables.
                TextFormatUtil format58 = new TextFormatUtil();
                format58.setLineByteSize(48);
                format58.addLineElement("商品名", 6);
                format58.addLineElement("单价", 2);
                format58.addLineElement("数量", 2);
                format58.addLineElement("小计", 2);
                printer.print(format58.endLine());
                for (NewOrderDetailData.DataBean.ProductListBean product : productList) {
                    // Products with status "已取消" are skipped, and a null or empty status counts as
                    // not cancelled.
                    if (!TextUtils.isEmpty(product.status)) {
                        // 已取消的商品不打印
                        if (!product.status.equals("已取消")) {
                            format58.addLineElement(product.name, 6);
                            format58.addLineElement(product.price, 2);
                            format58.addLineElement(product.num, 2);
                            format58.addLineElement(product.sum_price, 2);
                            printer.print(format58.endLine());
                        }
                    } else {
                        format58.addLineElement(product.name, 6);
                        format58.addLineElement(product.price, 2);
                        format58.addLineElement(product.num, 2);
                        format58.addLineElement(product.sum_price, 2);
                        printer.print(format58.endLine());
                    }
                }
            }

            if (print.customer != null && print.customer.size() > 0) {
                printer.printLine();
                printer.printLineFeed();
                for (String c : print.customer) {
                    printer.print(c);
                    printer.printLineFeed();
                }
            }
            if (!TextUtils.isEmpty(print.original_price)) {
                printer.printLine();
                printer.printLineFeed();
                printer.print("订单金额:" + print.original_price);
                printer.printLineFeed();
            }
            if (print.pay_detail != null && print.pay_detail.size() > 0) {
                for (String c : print.pay_detail) {
                    printer.print(c);
                    printer.printLineFeed();
                }
            }
            if (print.refund != null && print.refund.size() > 0) {
                printer.printLine();
                printer.printLineFeed();
                printer.print("退款详情");
                printer.printLineFeed();
                for (String c : print.refund) {
                    printer.print(c);
                    printer.printLineFeed();
                }
            }
            printer.printLineFeed();
            printer.printLineFeed();
            printer.feedPaperCutPartial();
            // The returned bytes hold the whole ticket ending in the partial cut. On an
            // IOException the catch below returns null instead.
            return printer.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
