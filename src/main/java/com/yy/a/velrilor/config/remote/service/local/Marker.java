package com.yy.a.velrilor.config.remote.service.local;

class Marker<T> {
}
