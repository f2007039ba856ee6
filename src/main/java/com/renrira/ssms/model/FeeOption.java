package com.renrira.ssms.model;

/**
 * The fee figures that this version of the app knows how to show.
 */
public enum FeeOption {
    /**
     * Each string must equal the segment type the server sends.
     */
    TOTAL_FEE("total_fee"),
    PAID_FEE("paid_fee"),
    OPENING_BALANCE_FEE("opening_balance_fee"),
    NEXT_INSTALLMENT("next_installment"),
    BALANCE_FEE("balance_fee");

    private final String type;

    FeeOption(String type) {
        this.type = type;
    }

    /**
     * The option of a segment type, or null for a type the app does not know.
     */
    public static FeeOption getFeeOption(String type) {
        for (FeeOption option : values()) {
            // The match is exact and case-sensitive; a null type matches nothing and returns null.
            if (option.type.equals(type)) {
                return option;
            }
        }
        return null;
    }
}
