/*
 * Builds the grid of fee fields to show, as rows of segments, from the fee settings of the current
 * module. getFeeOptions reads the rows from the student or staff setting object, drops segments
 * that fail the availability check and rows left empty, then sets every kept row's column count to
 * the widest kept row. When nothing survives, a fixed three-row layout is returned instead.
 * getFeeSegment searches that same result by type.
 */
package com.renrira.ssms.util;

import android.content.Context;

import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.staff.StaffAppSetting;
import com.renrira.ssms.app.model.student.FeeSetting;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.common.ExceptionHandler.TryExpression;
import com.renrira.ssms.model.FeeOption;
import com.renrira.ssms.model.FeeSegment;
import com.renrira.ssms.model.FeeSegmentRow;
import com.renrira.ssms.user.helper.AppSetting;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class FeeOptionsFactory {

  /**
   * Uses the role of the stored user, so the result follows whichever account is signed in.
   */
  public static FeeSegmentRow[] getFeeOptions(Context context) {
    return getFeeOptions(context, Util.getUser(context).getRole());
  }

  public static FeeSegmentRow[] getFeeOptions(Context context, String role) {

    AppSetting moduleSettings = AppContextHelper.getModuleSettings(context, role);
    // Reading the settings goes through TryExpression with null as the fallback value; a null
    // result leads to the default layout below.
    FeeSegmentRow[] rows = TryExpression.executeAndGet(() -> getFeeOptionsFromSettings(moduleSettings), null);
    if (rows != null) {
      final List<FeeSegmentRow> modifiedRows = new ArrayList<>();
      int count = 0;
      for (FeeSegmentRow row : rows) {
        List<FeeSegment> validFeeSegments = Stream.of(row.getCols()).filter(feeSegment -> isFeeSegmentAvailable(feeSegment)).collect(Collectors.toList());
        if (!validFeeSegments.isEmpty()) {
          // count ends as the largest number of kept segments in any row; for example, rows
          // keeping 2, 1 and 3 segments all get a column count of 3.
          if (validFeeSegments.size() > count) {
            count = validFeeSegments.size();
          }
          // The settings' own row objects are altered in place, so their columns now hold only the
          // kept segments.
          row.setCols(validFeeSegments.toArray(new FeeSegment[0]));
          modifiedRows.add(row);
        }
      }
      if (!modifiedRows.isEmpty()) {
        for (FeeSegmentRow modifiedRow : modifiedRows) {
          modifiedRow.setCol_count(count);
        }
        return modifiedRows.toArray(new FeeSegmentRow[0]);
      }
    }
    // Used when no settings exist or every row was emptied: three rows, each with a column count
    // of 2, the middle one holding a single segment.
    return new FeeSegmentRow[]{
        new FeeSegmentRow(new FeeSegment[]{
            new FeeSegment("total_fee"),
            new FeeSegment("paid_fee")
        }, 2),
        new FeeSegmentRow(new FeeSegment[]{
            new FeeSegment("opening_balance_fee")
        }, 2),
        new FeeSegmentRow(new FeeSegment[]{
            new FeeSegment("next_installment"),
            new FeeSegment("balance_fee")
        }, 2)
    };
  }

  private static boolean isFeeSegmentAvailable(FeeSegment feeSegment) {
    // A segment is kept only if FeeOption knows its type and its since_version is at most 3112, so
    // a segment with since_version 3113 is dropped.
    return FeeOption.getFeeOption(feeSegment.getType()) != null && feeSegment.getSince_version() <= 3112;
  }

  public static FeeSegment getFeeSegment(Context context, String type) {
    // Returns the first segment of that type, scanning row by row, or null when none matches; the
    // row list is rebuilt from settings on each call.
    return Arrays.stream(FeeOptionsFactory.getFeeOptions(context))
        .flatMap(it -> Stream.of(it.getCols()))
        .filter(it -> it.getType().equals(type))
        .findFirst()
        .orElse(null);
  }

  /**
   * Only the student and staff setting types carry fee settings; any other setting type, a null
   * setting or a missing fee setting gives null.
   */
  private static FeeSegmentRow[] getFeeOptionsFromSettings(AppSetting moduleSettings) {
    if (moduleSettings instanceof StudentAppSetting) {
      FeeSetting feeSetting = ((StudentAppSetting) moduleSettings).getFeeSetting();
      if (feeSetting != null) {
        return feeSetting.getFee_options();
      }
    } else if (moduleSettings instanceof StaffAppSetting) {
      FeeSetting feeSetting = ((StaffAppSetting) moduleSettings).getFeeSetting();
      if (feeSetting != null) {
        return feeSetting.getFee_options();
      }
    }
    return null;
  }
}
