// Stand-in for the web-activity SDK's notice answer (com.webact.sdk.api.bean.WebActNotice); the code
// reads none of its fields.
package com.webact.sdk.api.bean;

public class WebActNotice {
}
