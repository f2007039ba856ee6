/*
 * Concrete subclass of AbstractGeneralSetting, giving the staff and guest settings a type Gson can
 * instantiate.
 */
package com.renrira.ssms.app.model.student;

import com.renrira.ssms.app.model.AbstractGeneralSetting;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GeneralSetting extends AbstractGeneralSetting {
}
