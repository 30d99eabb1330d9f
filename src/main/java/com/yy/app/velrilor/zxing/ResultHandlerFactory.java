package com.yy.app.velrilor.zxing;

import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.client.android.result.AddressBookResultHandler;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.TextResultHandler;
import com.google.zxing.client.android.result.URIResultHandler;
import com.google.zxing.client.result.AddressBookAUResultParser;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIResultParser;
import com.google.zxing.client.result.URLTOResultParser;
import com.google.zxing.Result;

/**
 * Manages functionality related to handling results after a barcode is decoded.
 */
public final class ResultHandlerFactory {

  /**
   * Parsers are tried in this order and the first non-null result wins, so the order sets
   * priority.
   */
  private static final ResultParser[] PARSERS = {
      new AddressBookDoCoMoResultParser(),
      new AddressBookAUResultParser(),
      new URLTOResultParser(),
      new URIResultParser()
  };

  private ResultHandlerFactory() {
  }

  public static ResultHandler createHandler(CaptureActivity activity,
                                                       Result result) {
    ParsedResult parsedResult = parseResult(result);
    // URI and ADDRESSBOOK get their own handlers. Every other type falls to TextResultHandler,
    // which also gets the raw result.
    switch (parsedResult.getType()) {
      case URI:
        return new URIResultHandler(activity, parsedResult);
      case ADDRESSBOOK:
      	return new AddressBookResultHandler(activity, parsedResult);
      default:
        return new TextResultHandler(activity, parsedResult, result);
    }
  }

  public static ParsedResult parseResult(Result result) {
    for (ResultParser parser : PARSERS) {
      ParsedResult parsedResult = parser.parse(result);
      if (parsedResult != null) {
        return parsedResult;
      }
    }
    // When no parser accepts the result, a TextParsedResult is built from it, so the caller never
    // gets null.
    return new TextParsedResult(result.getText(), null);
  }

}
