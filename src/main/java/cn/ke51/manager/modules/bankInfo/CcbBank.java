package cn.ke51.manager.modules.bankInfo;

/**
 * One entry of the downloaded CCB bank table (ccb_bank.txt), read by
 * BankInfoManager.getCcbBank(). No caller reads a field of it yet, so it holds nothing.
 */
public class CcbBank {
}
