/*
 * Holds one account-ledger statement for a date range: its transactions, the range bounds, and the
 * opening, closing, debit and credit totals, all kept as strings. A static method asks the finance
 * service for one page of it. It uses the current user's token and hands the parsed result to the
 * callback through callService.
 */
package com.renrira.ssms.model;

import android.content.Context;

import com.renrira.ssms.accounts.model.AccountTransaction;
import com.renrira.ssms.accounts.service.FinanceService;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

public class TransactionDetail extends Entity {

    private AccountTransaction[] transactions;
    private String from_date;
    private String to_date;
    private String closing_balance;
    private String opening_balance;
    private String debit_total;
    private String credit_total;

    public void setClosing_balance(String closing_balance) {
        this.closing_balance = closing_balance;
    }

    public void setCredit_total(String credit_total) {
        this.credit_total = credit_total;
    }

    public void setDebit_total(String debit_total) {
        this.debit_total = debit_total;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setOpening_balance(String opening_balance) {
        this.opening_balance = opening_balance;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setTransactions(AccountTransaction[] transactions) {
        this.transactions = transactions;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints each transaction through its own toString and prints "null"
        // when the array is null.
        return "TransactionDetail(from_date=" + this.getFrom_date() + ", to_date=" + this.getTo_date() + ", closing_balance=" + this.getClosing_balance() + ", opening_balance=" + this.getOpening_balance() + ", debit_total=" + this.getDebit_total() + ", credit_total=" + this.getCredit_total() + ", transactions=" + Arrays.deepToString(this.getTransactions()) + ")";
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getClosing_balance() {
        return closing_balance;
    }

    public String getOpening_balance() {
        return opening_balance;
    }

    public String getDebit_total() {
        return debit_total;
    }

    public String getCredit_total() {
        return credit_total;
    }

    public AccountTransaction[] getTransactions() {
        return transactions;
    }

    /**
     * Sends client type "mobile" with the token read from Util.getUser(context) at call time.
     * Paging uses pageFrom and pageSize, and maxTimestamp is passed through unchanged. The result
     * is parsed as TransactionDetail and delivered through the callback.
     */
    public static void accountLedgerTransactions(Context context, String accountId, String fromDate, String toDate, long maxTimestamp, int pageFrom, int pageSize, Callback<TransactionDetail> callback) {
            callService(context,
                    callback,
                    ServiceLoader.createService(FinanceService.class)
                            .accountLedgerTransactions("mobile", Util.getUser(context).getToken(), accountId, fromDate, toDate, maxTimestamp, pageFrom, pageSize),
                    true,
                    TransactionDetail.class);
    }
}
