package com.ralnevo.privateme.battery.manager;

/**
 * 由ServiceManager按名称管理的service
 */
public interface BatteryService {

}
