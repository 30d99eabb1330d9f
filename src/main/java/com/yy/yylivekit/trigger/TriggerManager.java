package com.yy.yylivekit.trigger;

public class TriggerManager {
}
