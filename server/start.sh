#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL, then parse-server on
# http://localhost:1337/parse in the background, and seeds a new database. The uploaded files
# live in this folder, so the database is made anew with them on each start.
set -euo pipefail
cd "$(dirname "$0")"
health=http://localhost:1337/parse/health
if curl -sf "$health" >/dev/null; then echo "parse-server already up"; exit 0; fi

pg_ctlcluster 15 main start 2>/dev/null || true
until pg_isready -q -h localhost; do sleep 1; done
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 \
  || su postgres -c "psql -c \"CREATE ROLE parse LOGIN PASSWORD 'parse'\""
su postgres -c "dropdb --if-exists --force exampharmacy && createdb -O parse exampharmacy"
rm -rf files

nohup npx parse-server config.json > parse-server.log 2>&1 &
for _ in $(seq 1 90); do
  curl -sf "$health" >/dev/null && break
  sleep 1
done
curl -sf "$health" >/dev/null || { tail -40 parse-server.log; exit 1; }
node seed.js
