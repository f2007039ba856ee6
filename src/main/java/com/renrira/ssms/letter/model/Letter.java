package com.renrira.ssms.letter.model;

import com.renrira.ssms.model.Attachment;

import java.util.List;

import lombok.Getter;

/**
 * A letter of the received or the dispatched register. date and month are the day and short month
 * of its arrival or dispatch; in the dispatched register letter_from names the addressee.
 */
@Getter
public class Letter {
    /**
     * pk picks the avatar colour in the lists and travels as the "letter_pk" extra to the detail
     * screens.
     */
    private long pk;
    private long sr_no;
    private String letter_no;
    private String subject;
    private String letter_from;
    private String sender;
    private String address;
    /**
     * date and month are shown together as the row's date, e.g. "12 Mar".
     */
    private String date;
    private String month;
    private String letter_date;
    private boolean reply_required;
    private boolean replied;
    private boolean replied_done;
    private String file_head_name;
    private String description;
    private List<Attachment> attachments;
}
