#!/usr/bin/env bash
# Build step, run by pom.xml: unpacks the AARs copied to target/aar, puts their classes on the
# class path (androidx.test's on the test class path only), and has Debian's aapt make R for the
# app and each library package, and the resource apk that Robolectric reads (target/app.ap_).
# RES_OVERLAY names a resource folder laid over src/main/res (the paid build's).
set -e
cd target
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  case $aar in aar/androidx.test.*) classes=test-classes ;; *) classes=classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M ../src/main/AndroidManifest.xml ${RES_OVERLAY:+-S ../$RES_OVERLAY} -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
