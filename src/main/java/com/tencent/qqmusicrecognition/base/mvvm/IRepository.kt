package com.tencent.qqmusicrecognition.base.mvvm

/** A source of a screen's data, shared by its view models through Koin. */
interface IRepository
