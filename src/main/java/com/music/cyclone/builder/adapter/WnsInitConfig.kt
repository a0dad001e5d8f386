package com.music.cyclone.builder.adapter

/**
 * Start-up settings of the long-connection channel. No channel is built into the app, so it holds
 * no settings.
 */
class WnsInitConfig
