package com.yy.app.velrilor.basesdk.data;

/**
 * Empty, non-final class with no members beyond those inherited from Object.
 */
public class ModelStub {
}
