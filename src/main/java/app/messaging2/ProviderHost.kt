/*
 * Host passed to provider listeners; it adds nothing to TaskHost.
 */
package app.messaging2

import app.callbacks4.TaskHost

interface ProviderHost : TaskHost
