package com.yy.app.velrilor.zxing;

import com.google.zxing.client.a.ab;
import com.google.zxing.client.a.ad;
import com.google.zxing.client.a.ae;
import com.google.zxing.client.a.q;
import com.google.zxing.client.a.u;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.c.h;
import com.google.zxing.client.android.c.l;
import com.google.zxing.client.android.c.m;
import com.google.zxing.Result;

/**
 * Manages functionality related to handling results after a barcode is decoded.
 */
public final class ResultHandlerFactory {

  /**
   * Parsers are tried in this order and the first non-null result wins, so the order sets
   * priority.
   */
  private static final u[] PARSERS = {
      new com.google.zxing.client.a.c(),
      new com.google.zxing.client.a.b_2(),
      new ae(),
      new ad()
  };

  private ResultHandlerFactory() {
  }

  public static h createHandler(CaptureActivity activity,
                                                       Result result) {
    q parsedResult = parseResult(result);
    // URI and ADDRESSBOOK get their own handlers. Every other type falls to l, which also gets the
    // raw result.
    switch (parsedResult.r()) {
      case URI:
        return new m(activity, parsedResult);
      case ADDRESSBOOK:
      	return new com.google.zxing.client.android.c.a_2(activity, parsedResult);
      default:
        return new l(activity, parsedResult, result);
    }
  }

  public static q parseResult(Result result) {
    for (u parser : PARSERS) {
      q parsedResult = parser.b(result);
      if (parsedResult != null) {
        return parsedResult;
      }
    }
    // When no parser accepts the result, an ab is built from it, so the caller never gets null.
    return new ab(result.a(), null);
  }

}
