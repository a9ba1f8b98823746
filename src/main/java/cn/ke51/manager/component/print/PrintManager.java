/*
 * Sends receipts to every printer stored in the Printer table. The table is loaded through
 * ActiveAndroid and reloaded when EventBus posts a PrinterChangeEvent. Each request to print,
 * printDinner or newPrint queues one task on a single background thread. That task walks the
 * printer list, builds a byte payload whose layout depends on paper width and receipt type, and
 * adds it to a network queue keyed by IP and port, or to the Bluetooth queue together with the
 * printer's MAC. Because only one worker thread exists, jobs from all three entry points run one
 * at a time, in the order they were submitted. The printers field is shared between the calling
 * thread, the main-thread event handler and the worker, and it is always replaced as a whole list,
 * never edited in place.
 */
package cn.ke51.manager.component.print;

import android.content.Context;

import cn.ke51.manager.component.print.bt.BtPrintQueue;
import cn.ke51.manager.component.print.net.NetPrintQueue;
import cn.ke51.manager.component.printer.data.PrintData;
import cn.ke51.manager.component.printer.data.PrintModel;
import cn.ke51.manager.eventbus.PrinterChangeEvent;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.modules.order.bean.NewOrderDetailData;
import cn.ke51.manager.modules.order.bean.OrderDetailData;
import cn.ke51.manager.modules.printer.PrinterConstants;
import cn.ke51.manager.modules.printer.model.Printer;
import cn.ke51.manager.modules.printer.model.Tables;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;

import com.activeandroid.query.Select;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintManager {

    /**
     * The type argument to print selects the layout: 1 gives an order receipt and 2 a scan-pay
     * receipt. Any other value matches no branch, so nothing is queued for any printer.
     */
    public static final int TYPE_ORDER = 1;//下单
    public static final int TYPE_SCAN_SWIPE = 2;//扫码支付

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PrintManager instance;

    /**
     * Used to show the "no printer" toast and to look up the print queues.
     */
    private Context mContext;

    /**
     * A snapshot of all Printer rows. A task's for-each loop reads this reference once when the
     * loop starts, so a reload during the loop does not change which printers that job visits.
     */
    private List<Printer> printers;

    /**
     * One worker thread, so print jobs never overlap, and each printer's data reaches its queue in
     * submission order.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * The constructor registers with EventBus so that onEventMainThread receives printer changes.
     * It is public, and every direct construction registers one more listener.
     */
    public PrintManager(Context context) {
        this.mContext = context;
        EventBus.getDefault().register(this);
        printers = new Select().from(Printer.class).execute();
    }

    /**
     * The printer list is reloaded on every call, even when the instance already exists, so
     * callers always start from the current table contents.
     */
    public static PrintManager getInstance(Context context) {
        if (null == instance) {
            instance = new PrintManager(context);
        }
        instance.printers = new Select().from(Printer.class).execute();
        new Select().from(Printer.class).execute();
        return instance;
    }

    /**
     * @param force true:强制打印  false:根据是否自动打印打印
     * @param type  当前打印类型
     * @param model 打印对象
     */
    public void print(final boolean force, final int type, final PrintModel model) throws IOException {
        // Checked on the caller's thread before anything is queued. A forced print shows a toast
        // when no printers exist, while an automatic print returns silently.
        if (printers == null || printers.size() == 0) {
            if (force) {
                ToastUtils.show("暂无打印机", mContext);
            }
            return;
        }

        // The work runs asynchronously, so this method returns before any data is built or queued.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again because a PrinterChangeEvent may have replaced the list between
                // submission and execution.
                if (printers != null && printers.size() > 0) {
                    for (Printer printer : printers) {
                        //如果false:但是ZDY灰色，不能打印
                        if (!force && !printer.isAuto_print()) {
                            continue;
                        }

                        // Only the NET and BT printer types are handled; a printer of any other
                        // type is skipped.
                        if (printer.getType() == PrinterConstants.PrinterType.NET) {
                            byte[] data = null;
                            // For both receipt types the model must be an OrderDetailData, or the
                            // cast fails on the worker thread.
                            if (type == TYPE_ORDER) {
                                // SPE_58 selects the 58 layout, and every other paper
                                // specification falls through to the 80 layout.
                                if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                    data = PrintData.getOrder58((OrderDetailData) model);
                                } else {
                                    data = PrintData.getOrder80((OrderDetailData) model);
                                }
                                // The queue is looked up by IP and port, and print_num is passed
                                // as the number of copies.
                                NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                            } else if (type == TYPE_SCAN_SWIPE) {
                                // Scan-pay receipts go only to FOREGROUND printers; BACKGROUND
                                // printers are skipped for this type.
                                if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {
                                    data = printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58 ? PrintData.getScanSwipe58((OrderDetailData) model) : PrintData.getScanSwipe80((OrderDetailData) model);
                                    NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                                }
                            }
                        } else if (printer.getType() == PrinterConstants.PrinterType.BT) {
                            byte[] data = null;
                            //如果是蓝牙打印机
                            if (type == TYPE_ORDER) {
                                if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                    data = PrintData.getOrder58((OrderDetailData) model);
                                } else {
                                    data = PrintData.getOrder80((OrderDetailData) model);
                                }
                                // One Bluetooth queue is obtained from the context, and each job
                                // carries the target printer's MAC.
                                BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                            } else if (type == TYPE_SCAN_SWIPE) {
                                if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {
                                    data = printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58 ? PrintData.getScanSwipe58((OrderDetailData) model) : PrintData.getScanSwipe80((OrderDetailData) model);
                                    BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * @param model      DinnerOrderDetail   DinnerStatementData
     * @param table_no   桌台号
     * @param print_code 标签位
     * @param autoPrint  true:只用开启自动打印的打印机
     * @throws IOException
     */
    public void printDinner(final PrintModel model, final String table_no, final String print_code, final boolean autoPrint) throws IOException {
        // The toast logic is the reverse of print: a manual call (autoPrint false) reports a
        // missing printer, while an automatic call stays silent.
        if (printers == null || printers.size() == 0) {
            if (!autoPrint) {
                ToastUtils.show("暂无打印机", mContext);
            }
            return;
        }

        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (printers != null && printers.size() > 0) {
                    for (Printer printer : printers) {
                        //如果打印得自动打印，但是当前得灰色的，就少打印
                        if (autoPrint && !printer.isAuto_print()) {
                            continue;
                        }
                        //如果桌号不为空，不是全局打印机
                        // (only a front-desk printer's range is tables; a kitchen printer's is dish categories)
                        if (!StringUtils.isEmpty(table_no) && printer.getPrint_area() == PrinterConstants.PrintArea.PART && printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {
                            // The table filter runs only when all three conditions hold. If
                            // table_no is empty, or the printer covers all areas, or it is a
                            // BACKGROUND printer, the printer passes straight on to the print_code
                            // dispatch.
                            boolean isIn = false;
                            // Loads the Tables rows linked to this printer. Scanning the whole
                            // list sets isIn if any name equals table_no. Example: with table_no
                            // "A3", the tables [A1, A3] match, while [A1] or an empty list skip
                            // the printer.
                            List<Tables> tableList = new Select().from(Tables.class).where("PrinterId=?", printer.getId()).execute();
                            for (Tables table : tableList) {
                                if (table_no.equals(table.getName())) {
                                    isIn = true;
                                }
                            }
                            //印机弹出对话框的时候区域是全部，但是里面是选中的只有，1
                            if (!isIn) {
                                continue;
                            }
                        }

                        // An empty print_code or "0" prints nothing. This is checked per printer,
                        // so every printer is skipped in turn. Codes other than "1", "2", "3" and
                        // "13" also fall through every branch without queuing anything.
                        if (StringUtils.isEmpty(print_code) || "0".equals(print_code)) {
                            continue;
                        }

                        // Code "1" goes only to FOREGROUND printers. The autoPrint flag is passed
                        // into the foreground builder along with the model, which must be a
                        // DinnerOrderDetail.
                        if ("1".equals(print_code)) {//如果是点菜单
                            //如果是点菜单需要打印前台那一份
                            if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {
                                if (printer.getType() == PrinterConstants.PrinterType.NET) {//默认是网络打印机
                                    byte[] data = null;
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerForeground58((DinnerOrderDetail) model, autoPrint);
                                    } else {
                                        data = PrintData.getDinnerForeground80((DinnerOrderDetail) model, autoPrint);
                                    }
                                    // A null payload from the builder is not queued, so that
                                    // printer gets nothing for this job.
                                    if (data != null) {
                                        NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                                    }
                                } else if (printer.getType() == PrinterConstants.PrinterType.BT) {
                                    byte[] data = null;
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerForeground58((DinnerOrderDetail) model, autoPrint);
                                    } else {
                                        data = PrintData.getDinnerForeground80((DinnerOrderDetail) model, autoPrint);
                                    }
                                    if (data != null) {
                                        BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                                    }
                                }
                            }
                        } else if ("2".equals(print_code)) {
                            //如果是点菜单需要打印后台那一份
                            if (printer.getReceipt_type() == PrinterConstants.ReceiptType.BACKGROUND) {
                                if (printer.getType() == PrinterConstants.PrinterType.NET) {//默认是网络打印机
                                    byte[] data = null;
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerBackground58((DinnerOrderDetail) model, printer);
                                    } else {
                                        data = PrintData.getDinnerBackground80((DinnerOrderDetail) model, printer);
                                    }
                                    if (data != null) {
                                        NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                                    }
                                } else if (printer.getType() == PrinterConstants.PrinterType.BT) {
                                    byte[] data = null;
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerBackground58((DinnerOrderDetail) model, printer);
                                    } else {
                                        data = PrintData.getDinnerBackground80((DinnerOrderDetail) model, printer);
                                    }
                                    if (data != null) {
                                        BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                                    }
                                }
                            }
                        } else if ("3".equals(print_code)) {
                            //如果保存或者结账，前后台都要打印
                            if (printer.getType() == PrinterConstants.PrinterType.NET) {
                                byte[] data = null;
                                // The payload variable is shared by both receipt-type branches,
                                // but only one branch runs for each printer.
                                if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {//前台
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerForeground58((DinnerOrderDetail) model, autoPrint);
                                    } else {
                                        data = PrintData.getDinnerForeground80((DinnerOrderDetail) model, autoPrint);
                                    }
                                    if (data != null) {
                                        NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                                    }
                                } else if (printer.getReceipt_type() == PrinterConstants.ReceiptType.BACKGROUND) {//后台
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerBackground58((DinnerOrderDetail) model, printer);
                                    } else {
                                        data = PrintData.getDinnerBackground80((DinnerOrderDetail) model, printer);
                                    }
                                    if (data != null) {
                                        NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                                    }
                                }
                            } else if (printer.getType() == PrinterConstants.PrinterType.BT) {
                                byte[] data = null;
                                if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {//前台
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerForeground58((DinnerOrderDetail) model, autoPrint);
                                    } else {
                                        data = PrintData.getDinnerForeground80((DinnerOrderDetail) model, autoPrint);
                                    }
                                    if (data != null) {
                                        BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                                    }
                                } else if (printer.getReceipt_type() == PrinterConstants.ReceiptType.BACKGROUND) {//后台
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getDinnerBackground58((DinnerOrderDetail) model, printer);
                                    } else {
                                        data = PrintData.getDinnerBackground80((DinnerOrderDetail) model, printer);
                                    }
                                    if (data != null) {
                                        BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                                    }
                                }
                            }
                        } else if ("13".equals(print_code)) {
                            //仅限点菜单去，结账的时候，前台的情况下
                            if (printer.getReceipt_type() == PrinterConstants.ReceiptType.FOREGROUND) {//前台
                                byte[] data = null;
                                if (printer.getType() == PrinterConstants.PrinterType.NET) {//默认是网络打印机
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getStatementData58((DinnerOrderDetail) model);
                                    } else {
                                        data = PrintData.getStatementData80((DinnerOrderDetail) model);
                                    }
                                    if (data != null) {
                                        NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                                    }
                                } else if (printer.getType() == PrinterConstants.PrinterType.BT) {
                                    if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {
                                        data = PrintData.getStatementData58((DinnerOrderDetail) model);
                                    } else {
                                        data = PrintData.getStatementData80((DinnerOrderDetail) model);
                                    }
                                    if (data != null) {
                                        BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread when a PrinterChangeEvent is posted. Replacing the
     * list there lets later jobs, and any task that has not yet started its loop, see added or
     * removed printers.
     */
    public void onEventMainThread(PrinterChangeEvent event) {
        printers = new Select().from(Printer.class).execute();
    }

    //下单，接单，完成对象都是NewOrderDetailData.DataBean.PrintBean order
    public void newPrint(final boolean force, final NewOrderDetailData.DataBean.PrintBean order, final List<NewOrderDetailData.DataBean.ProductListBean> products) throws IOException {
        // Same guard as print: a forced call with no printers shows a toast, and an automatic call
        // returns silently.
        if (printers == null || printers.size() == 0) {
            if (force) {
                ToastUtils.show("暂无打印机", mContext);
            }
            return;
        }

        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (printers != null && printers.size() > 0) {
                    for (Printer printer : printers) {
                        //如果false:但是ZDY灰色，不能打印
                        if (!force && !printer.isAuto_print()) {
                            continue;
                        }

                        // The payload is rebuilt for each printer from the same order and product
                        // list, because paper width can differ between printers. A printer whose
                        // type is neither NET nor BT still has its payload built, but nothing is
                        // queued for it.
                        byte[] data = null;
                        if (printer.getPager_specification() == PrinterConstants.Pager_Specification.SPE_58) {//根据打印机判断打印规格
                            data = PrintData.getNewOrder58(order, products);
                        } else {
                            data = PrintData.getNewOrder80(order, products);
                        }

                        // Network printers are addressed by IP and port, and Bluetooth printers by
                        // MAC; both receive print_num as the number of copies.
                        if (printer.getType() == PrinterConstants.PrinterType.NET) {// 0:蓝牙  1:网络
                            NetPrintQueue.getQueue(mContext, printer.getIp(), printer.getPort()).add(data, printer.getPrint_num());
                        } else if (printer.getType() == PrinterConstants.PrinterType.BT) {// 0:蓝牙  1:网络
                            // 如果是蓝牙打印机
                            BtPrintQueue.getQueue(mContext).add(data, printer.getPrint_num(), printer.getMac());
                        }
                    }
                }
            }
        });
    }
}
