package com.duowan.mobile.data.result;

import com.duowan.mobile.data.common.ResultCode;

/** The answer to a form post of the older HTTP client: how it ended and the body. */
public class FormSubmitResult {
    public ResultCode result;
    public String content;
}
