#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the unpacked AARs' classes on the class path, makes R and
# the resource APK with Debian's aapt, and writes the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
aars=target/aars
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res_args=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  dest=target/classes
  case $(basename "$dir") in monitor|espresso-idling-resource) dest=target/test-classes;; esac   # test-only, brought by robolectric
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  if [[ -d $dir/res && $dest == target/classes ]]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ralrodor.kids.photoframes.animations
PROPS
