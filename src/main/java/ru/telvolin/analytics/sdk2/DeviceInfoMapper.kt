/*
 * Turns readings from seven device-info providers into two insertion-ordered maps that apply the
 * same checks to the same keys. pendingEvents passes each reading's duration to putDuration, and
 * sentEvents stores the reading itself. Each getter builds a fresh map on every access and reads
 * the providers again. It wraps each value with its duration and adds a key only when that wrapper
 * reports itself ready through initialized, isComplete or enabled. Keys go in a fixed order from
 * abi to opengl_ver, so a key added to one getter needs its twin, with the same readiness check,
 * in the other.
 */
package ru.telvolin.analytics.sdk2

internal class DeviceInfoMapper(
    val cpuInfoProvider: CpuInfoSnapshot,
    val memoryInfoProvider: TimedValueSource,
    val sensorInfoProvider: SensorSnapshot,
    val inputDevicesInfoProvider: InputDevicesSnapshot,
    val batteryInfoProvider: BatteryHealthProbe,
    val cameraInfoProvider: CameraInfoCollector,
    val openglInfoProvider: GlEsVersionInfo,
) : ManagementPort {
    /**
     * Map of key to timing, filled only through putDuration; a key is absent when its reading is
     * not ready.
     */
    override val pendingEvents: LinkedHashMap<String, Any?>
        get() {
            val out = LinkedHashMap<String, Any?>()
            // CPU info and sensor info are read but not reported
            val cpuInfo = cpuInfoProvider.cpuInfo.value
            cpuInfoProvider.cpuInfo.duration
            val cpuInfoRaw = cpuInfoProvider.cpuInfoRaw.value
            cpuInfoProvider.cpuInfoRaw.duration
            // Only the abi, proc_cnt and cam_i readings use isComplete or enabled in place of
            // initialized, matching what each wrapper type offers.
            val abi: TextHolder? = TextHolder(cpuInfoProvider.abi.value, cpuInfoProvider.abi.duration)
                .takeIf { it.initialized }
            abi?.let { putDuration(it.duration, out, "abi") }
            val processorCount: IntegerResult? =
                IntegerResult(cpuInfoProvider.processorCount.value, cpuInfoProvider.processorCount.duration).takeIf {
                    it.isComplete
                }
            processorCount?.let { putDuration(it.duration, out, "proc_cnt") }
            // Under these keys, thirdSample goes to ram_t, secondSample to storage_inter_t and
            // firstSample to storage_shared_t; the values in sentEvents must use the same pairing.
            val storageThird: LongState? =
                LongState(memoryInfoProvider.thirdSample.value, memoryInfoProvider.thirdSample.duration)
                    .takeIf { it.initialized }
            storageThird?.let { putDuration(it.duration, out, "ram_t") }
            val storageSecond: LongState? =
                LongState(memoryInfoProvider.secondSample.value, memoryInfoProvider.secondSample.duration)
                    .takeIf { it.initialized }
            storageSecond?.let { putDuration(it.duration, out, "storage_inter_t") }
            val storageFirst: LongState? =
                LongState(memoryInfoProvider.firstSample.value, memoryInfoProvider.firstSample.duration)
                    .takeIf { it.initialized }
            storageFirst?.let { putDuration(it.duration, out, "storage_shared_t") }
            val sensors = sensorInfoProvider.sensorSnapshot.value
            sensorInfoProvider.sensorSnapshot.duration
            // The input devices entry is gated on the wrapper being initialized, not on its
            // candidate list being non-null.
            val inputDevices: CandidateListState? =
                CandidateListState(inputDevicesInfoProvider.devices.value, inputDevicesInfoProvider.devices.duration)
                    .takeIf { it.initialized }
            inputDevices?.let { putDuration(it.duration, out, "input_dev_i") }
            val batteryHealth: StringValue? =
                StringValue(batteryInfoProvider.batteryHealth.value, batteryInfoProvider.batteryHealth.duration)
                    .takeIf { it.initialized }
            batteryHealth?.let { putDuration(it.duration, out, "bat_health") }
            val cameras: ListResult<CameraEntry>? =
                ListResult(cameraInfoProvider.cameras.value, cameraInfoProvider.cameras.duration)
                    .takeIf { it.isComplete }
            cameras?.let { putDuration(it.duration, out, "cam_i") }
            val openglVersion: TextResultA? =
                TextResultA(openglInfoProvider.glEsVersion.value, openglInfoProvider.glEsVersion.duration)
                    .takeIf { it.enabled }
            openglVersion?.let { putDuration(it.duration, out, "opengl_ver") }
            return out
        }

    /**
     * Map of key to reported value, in the same key order as pendingEvents; most entries take
     * valueOrDefault from the wrapper.
     */
    override val sentEvents: LinkedHashMap<String, Any?>
        get() {
            val out = LinkedHashMap<String, Any?>()
            // CPU info and sensor info are read but not reported
            val cpuInfo = cpuInfoProvider.cpuInfo.value
            cpuInfoProvider.cpuInfo.duration
            val cpuInfoRaw = cpuInfoProvider.cpuInfoRaw.value
            cpuInfoProvider.cpuInfoRaw.duration
            val abi: TextHolder? = TextHolder(cpuInfoProvider.abi.value, cpuInfoProvider.abi.duration)
                .takeIf { it.initialized }
            abi?.let { out.put("abi", it.valueOrDefault) }
            val processorCount: IntegerResult? =
                IntegerResult(cpuInfoProvider.processorCount.value, cpuInfoProvider.processorCount.duration).takeIf {
                    it.isComplete
                }
            processorCount?.let { out.put("proc_cnt", it.valueOrDefault) }
            val storageThird: LongState? =
                LongState(memoryInfoProvider.thirdSample.value, memoryInfoProvider.thirdSample.duration)
                    .takeIf { it.initialized }
            storageThird?.let { out.put("ram_t", it.valueOrDefault) }
            val storageSecond: LongState? =
                LongState(memoryInfoProvider.secondSample.value, memoryInfoProvider.secondSample.duration)
                    .takeIf { it.initialized }
            storageSecond?.let { out.put("storage_inter_t", it.valueOrDefault) }
            val storageFirst: LongState? =
                LongState(memoryInfoProvider.firstSample.value, memoryInfoProvider.firstSample.duration)
                    .takeIf { it.initialized }
            storageFirst?.let { out.put("storage_shared_t", it.valueOrDefault) }
            val sensors = sensorInfoProvider.sensorSnapshot.value
            sensorInfoProvider.sensorSnapshot.duration
            val inputDevices: CandidateListState? =
                CandidateListState(inputDevicesInfoProvider.devices.value, inputDevicesInfoProvider.devices.duration)
                    .takeIf { it.initialized }
            inputDevices?.let {
                // An initialized wrapper whose candidate list is null is reported as the string -2
                // rather than omitted.
                out.put("input_dev_i", formatInputDevices(it.candidates) ?: "-2")
            }
            val batteryHealth: StringValue? =
                StringValue(batteryInfoProvider.batteryHealth.value, batteryInfoProvider.batteryHealth.duration)
                    .takeIf { it.initialized }
            batteryHealth?.let {
                // Battery health reports the wrapper's status, not valueOrDefault like the other
                // scalar entries.
                out.put("bat_health", it.status)
            }
            val cameras: ListResult<CameraEntry>? =
                ListResult(cameraInfoProvider.cameras.value, cameraInfoProvider.cameras.duration)
                    .takeIf { it.isComplete }
            cameras?.let {
                // As with input devices, a complete camera result with a null item list becomes
                // -2.
                out.put("cam_i", formatCameras(it.items) ?: "-2")
            }
            val openglVersion: TextResultA? =
                TextResultA(openglInfoProvider.glEsVersion.value, openglInfoProvider.glEsVersion.duration)
                    .takeIf { it.enabled }
            openglVersion?.let {
                out.put("opengl_ver", it.valueOrDefault)
            }
            return out
        }

    /**
     * Produces one string per device, for example id:5, name:keyboard; a null list stays null so
     * the caller can substitute -2.
     */
    private fun formatInputDevices(candidates: List<InputDeviceModel>?) =
        candidates?.map { "id:${it.id}, name:${it.name}" }

    /**
     * Produces one string per camera with its facing, sensor orientation and info, in list order;
     * null passes through.
     */
    private fun formatCameras(cameras: List<CameraEntry>?) =
        cameras?.map { "facing:${it.facing}, sens_o:${it.sensorOrientation}, info:${it.info}" }
}
