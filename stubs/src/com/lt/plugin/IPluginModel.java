// Stand-in for the app host's plug-in SDK: marks a model that the host hands over as JSON.
package com.lt.plugin;

public interface IPluginModel {
}
