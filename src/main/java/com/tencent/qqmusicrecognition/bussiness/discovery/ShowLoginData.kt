package com.tencent.qqmusicrecognition.bussiness.discovery

/**
 * A request of the discovery screen to show the login; the view model's needShowLogin carries it.
 */
class ShowLoginData
