package com.renrira.ssms.app.model.student;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PayFeeSetting {
}
