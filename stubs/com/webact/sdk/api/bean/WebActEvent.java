// Stand-in for the web-activity SDK's event answer (com.webact.sdk.api.bean.WebActEvent); the code
// reads none of its fields.
package com.webact.sdk.api.bean;

public class WebActEvent {
}
