package com.yy.app.appmodel.pojo;

/**
 * The statistics event of choosing the special PK gift; reported under this class's name.
 */
public class SpecialGiftEvent {
}
