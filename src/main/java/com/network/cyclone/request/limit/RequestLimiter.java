package com.network.cyclone.request.limit;

/** The dispatcher's request limiter; it holds no limits of its own. */
public final class RequestLimiter {
}
