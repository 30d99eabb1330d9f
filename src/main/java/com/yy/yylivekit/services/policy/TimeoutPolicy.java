package com.yy.yylivekit.services.policy;

public class TimeoutPolicy {
}
