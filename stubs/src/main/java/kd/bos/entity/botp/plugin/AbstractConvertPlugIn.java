// Stand-in for the host platform's API: a plug-in of the conversion from one bill to another.
package kd.bos.entity.botp.plugin;

import kd.bos.entity.botp.plugin.args.BeforeBuildRowConditionEventArgs;

public abstract class AbstractConvertPlugIn {
    public void beforeBuildRowCondition(BeforeBuildRowConditionEventArgs e) {
    }
}
