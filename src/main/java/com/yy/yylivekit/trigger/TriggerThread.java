package com.yy.yylivekit.trigger;

public class TriggerThread {
}
