#!/usr/bin/env bash
# Links the app's resources with those of its AAR dependencies through aapt: writes R.java for the
# app and each library package, the resource table Robolectric loads, and puts the AARs' classes on
# the compile class path by unpacking them into target/classes.
set -euo pipefail
T=target
rm -rf $T/aar-res $T/aar-x $T/generated-sources/r && mkdir -p $T/aar-res $T/generated-sources/r $T/classes
args=() pkgs=()
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar) d=$T/aar-x/$n
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$T/aar-res/$n"
    args+=(-S "$T/aar-res/$n")
  fi
done
# aapt 1 reads the AARs' newer resource syntax only in its older spelling.
find $T/aar-res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
find $T/aar-res -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
pkgs+=(com.utility)
IFS=: ; extra="${pkgs[*]}"; unset IFS
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
