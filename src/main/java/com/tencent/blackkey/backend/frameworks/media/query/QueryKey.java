package com.tencent.blackkey.backend.frameworks.media.query;

/**
 * Query parameters of a media URI read by the media sources, each named by the constant's name:
 * externalUri carries an http(s) address that is played as it is.
 */
public enum QueryKey {
    externalUri
}
