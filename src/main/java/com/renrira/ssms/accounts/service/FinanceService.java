package com.renrira.ssms.accounts.service;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The school's fee collection and account books, for the staff.
 */
public interface FinanceService {

    /**
     * A page of an account book ("cash", "bank", "income" or "expense") between two dates, with
     * the transactions dated up to maxTimestamp.
     */
    @GET("rest/finance/account_ledger")
    Call<ZResponse> accountLedgerTransactions(@Query("__platform__") String platform, @Query("__token__") String token,
                                              @Query("account_id") String accountId, @Query("from_date") String fromDate,
                                              @Query("to_date") String toDate, @Query("max_timestamp") long maxTimestamp,
                                              @Query("page_from") int pageFrom, @Query("page_size") int pageSize);

    /**
     * The payment or receipt vouchers ("Payment" or "Receipt") between two dates, grouped by
     * "Account" or "Date", with each group's total.
     */
    @GET("rest/finance/register")
    Call<ZResponse> register(@Query("__platform__") String platform, @Query("__token__") String token,
                             @Query("type") String type, @Query("from_date") String fromDate,
                             @Query("to_date") String toDate, @Query("group_by") String groupBy);

    /**
     * Fee receipts between from_date and to_date. Like every call here, the platform and token go
     * as query parameters.
     */
    @GET("rest/finance/fee_receipts")
    Call<ZResponse> feeReceipts(@Query("__platform__") String platform, @Query("__token__") String token,
                                @Query("from_date") String fromDate, @Query("to_date") String toDate);

    /**
     * Fee dues, with no date range and no paging.
     */
    @GET("rest/finance/fee_dues")
    Call<ZResponse> feeDues(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * The class fee summary; it takes only the platform and the token.
     */
    @GET("rest/finance/class_fee_summary")
    Call<ZResponse> classFeeSummary(@Query("__platform__") String platform, @Query("__token__") String token);
}
