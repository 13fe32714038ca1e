/*
 * Groups four empty nested interfaces that declare no methods, so each serves only as a type.
 */
package com.cm.plugincluster.junkengine.cleancloud;

public interface IKResidualCloudQuery {

    interface IPackageChecker {

    }

    interface IFileChecker {

    }

    interface IDirQueryCallback {

    }

    interface ISoldaLiaCallback {

    }
}
